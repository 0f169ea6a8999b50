/*
 * A tooth sprite in the treatment scene that carries one randomly chosen disease. A Disease sprite
 * is drawn over it in scene coordinates. Each frame, onManagedUpdate checks whether the tooth
 * overlaps the tool rectangle chosen for its condition. If so, it either fades the disease until
 * it counts as treated, or plays an extraction animation when that rectangle is cxt.r6. The sprite
 * tag works as a one-shot flag: 0 while untreated, 1 once treated or extraction has started.
 */
package com.melvomex.little.dentist;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Tooth extends Sprite {
	public Disease mydisease;
	TreatmentActivity cxt;

	boolean callalpha = true;

	/**
	 * Field initializers run in textual order, so callalpha is set to true before generate_disease
	 * may clear it; declaring callalpha after this line would reset it to true.
	 */
	int Condition_Number = generate_disease();
	String tooth_Number;
	String Level_Number;

	public Tooth(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject, String Toothno,int Disease1, TreatmentActivity mycxt) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		BitmapTextureAtlasTextureRegionFactory
		.setAssetBasePath("gfx/");
		
		tooth_Number = Toothno;
	
		cxt = mycxt;
	

			// This needs cxt assigned and the gfx/ asset base path set first, since get_Sprite and
			// gettooth both use them; for condition 3 and tooth "5" the texture path is
			// disease/3/5.png.
			mydisease = new Disease(getX(), getY() , get_Sprite(40, 40,
					"disease/"+Condition_Number+"/"+tooth_Number+".png"),mycxt.getVertexBufferObjectManager(),gettooth(),Condition_Number,callalpha,mycxt);
			
			mydisease.setAlpha(1);

	}

	/**
	 * The disease is attached to the scene rather than to the tooth, so the MoveYModifier below
	 * moves it without moving the tooth.
	 */
	public void onAttached() {
		setTag(0);
		cxt.scene.attachChild(mydisease);

		super.onAttached();
	}

	public void onDetached() {
		super.onDetached();

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
	
		
		if (this.collidesWith(get_tool_rect()))
		{
		
		
			if ((mydisease.hasParent())&&(get_tool_rect()!=cxt.r6)) {

			
				
				// Alpha drops by 0.01 per update only while above 0.4, so from 1 it takes about 60
				// overlapping updates to reach the treated threshold.
				if(	mydisease.getAlpha()>0.4)
					mydisease.setAlpha(mydisease.getAlpha() - 0.01f);
				
				
				// The tag check makes treated_teeth count each tooth once, even though alpha stays
				// at or below 0.4 on later frames.
				if (mydisease.getAlpha() <= 0.4 && getTag() == 0) {
					mydisease.setVisible(false);
					Settings.treated_teeth++;

					setTag(1);

				}

			} 
			else if ((getTag() == 0))
			{ 
				
				
				// The extraction path is taken only when get_tool_rect() returns the same object
				// as cxt.r6. It slides the disease 200 units down over 2 seconds, hiding the tooth
				// during the move and showing it again at the end.
				if((get_tool_rect()==cxt.r6))
				{
					MoveYModifier moveModifier = new MoveYModifier(2, getY(),
							getY() + 200, new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									
									setVisible(false);
									
									if (Settings.SoundsEnable) {
										cxt.teethse.play();
									}

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									mydisease.setVisible(false);
									
									setVisible(true);

								}
							});
					// If registration throws, the tag stays 0, so the next overlapping update
					// tries again.
					try {
						mydisease.registerEntityModifier(moveModifier);
					
					
						setTag(1);
						
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					
						
					
					
					

			
					

				}

			}
		}
	
		
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	
	
	/**
	 * Each call builds and loads its own atlas of the given size and takes the region at 0,0, so
	 * width and height must cover the whole image.
	 */
	public ITextureRegion get_Sprite(int width, int height, String Name) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height, TextureOptions.DEFAULT);
		bigTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,
				cxt, Name, 0, 0);
	}
	
	
	public int generate_disease() {
		Random rand = new Random();
		// nextInt(5) yields 0 to 4, and 0 also clears callalpha before it is passed to Disease.
		int randomdisease = rand.nextInt(5); // random number generation

		if (randomdisease == 0) {
			callalpha = false;// no disease when the value is 0
		}
		return randomdisease; // we got the random disease now
	}

	
	/**
	 * Conditions 0 to 4 pick tool6, tool3, tool1, tool2 and tool8 respectively, with tool1 as the
	 * starting value.
	 */
	public Rectangle get_tool_rect()
	{
		Rectangle tool_rect=cxt.tool1.myrect;
		
		if(Condition_Number==0)
	   
	    	tool_rect=cxt.tool6.myrect;
	    
	    else if(Condition_Number==1)
	    	
	    	tool_rect=cxt.tool3.myrect;
	    else if(Condition_Number==2)
	   
	    	tool_rect=cxt.tool1.myrect;
	    else if(Condition_Number==3)
	    	
	    	tool_rect=cxt.tool2.myrect;
	    else if(Condition_Number==4)
	    	
	    	tool_rect=cxt.tool8.myrect;
	    
	    return tool_rect;

	}

	public Sprite gettooth()
	{
		
		
		  // Each branch pairs a tooth number with the t-field one higher, and cxt.t1 is kept when
		  // no branch matches.
		  Sprite tooth =cxt.t1;
		  
		  if(tooth_Number=="0")
		   
		    tooth=cxt.t1;  
		 else if(tooth_Number=="1")
		  tooth=cxt.t2;
		 else if(tooth_Number=="2")
			 tooth=cxt.t3;
			 else if(tooth_Number=="3")
				 tooth=cxt.t4; 
			else if(tooth_Number=="4")
				tooth=cxt.t5;
			 else if(tooth_Number=="5")
				 tooth=cxt.t6;
			 else if(tooth_Number=="6")
				 tooth=cxt.t7; 
			 else if(tooth_Number=="7")
				 tooth=cxt.t8;  
			 else if(tooth_Number=="8")
				 tooth=cxt.t9;				
			else if(tooth_Number=="9")
				 tooth=cxt.t10;
			 else if(tooth_Number=="10")
				 tooth=cxt.t11;
			 else if(tooth_Number=="11")
				 tooth=cxt.t12; 
			 else if(tooth_Number=="12")
				 tooth=cxt.t13;  
			else if(tooth_Number=="13")
				 tooth=cxt.t14;  
				  
		return tooth;
	}
	}
