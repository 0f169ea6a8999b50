/*
 * Holds static values shared by every screen of the app for the life of the process, so a change
 * from one activity is seen by all others. SelectionActivity writes CameraWidth and CameraHeight
 * and reads MusicEnable and FlurryID.
 */
package com.melvomex.little.dentist;

public class Settings {
	/**
	 * Start at 540 by 960 and are replaced with the display's pixel size by
	 * SelectionActivity.onCreateEngineOptions.
	 */
	public static int CameraWidth=540,CameraHeight=960;
	public static String ItemName="My Patient";
	public static String AppName="My Little Dentist";
	// Sounds Settings
	public static boolean SoundsEnable=true;
	/**
	 * When false, SelectionActivity never starts, pauses or resumes its background music.
	 */
	public static boolean MusicEnable=true;
	static boolean FirstTime=true;
	static boolean CommingFromPlay=false;
	static boolean hasdialogue=false;
	static String PatientNumber="4";
	static String backgroundNumber="1";
	static int patients_treated=0;
	static boolean has_gift=false;
	static boolean p0locked=true;
	static boolean p1locked=true;
	static boolean p2locked=true;
	static boolean p3locked=true;
	static boolean p4locked=false;
	static boolean p5locked=false;
	static int no_ofteeth=4;
	static int ad=1;
	static int nextcattap=0;
	static String toolpower="1";
	static int treated_teeth=0;
	public static int adtype=0;
	public static int adtype2=0;
	static int RatingValue=50;
	static int logomove=3;
	static boolean nextcat=false;
	static int nexttap=0;
static int backtap=3;
static int nextmoldtap=0;
static int backmoldtap=9;
static int nextsticktap=0;
static int backsticktap=13;
static int jumpnno=0;
static int jumpbno=2;
static int showplayhaven=0;
static int currentselectedbtn=0;
public static String admobId="YOUR_ADMOB_ID";
public static String chartBoostId="YOUR_CHARTBOOST_APP_ID";
public static String chartBoostAppSignature="YOUR_CHARTBOOST_APP_SIGNATURE";
public static String inMobiId="YOUR_INMOBI_ID";
public static String pocketChangeId="YOUR_POCKETCHANGE_ID";
public static String FaceBookID="YOUR_FACEBOOK_APP_ID";
public static String MobiClixID="YOUR_MOBICLIX_ID";
/**
 * Passed to the analytics session start in SelectionActivity.onStart.
 */
public static String FlurryID="YOUR_FLURRY_API_KEY";
public static boolean pFirstTime=true;
protected static boolean testingEnable=false;
public static String directTapadId="YOUR_DIRECTTAP_AD_ID";
}
