// Stand-in for AndEngine (not served by any registry): the list type a scene's touch areas come in.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public SmartList() {
	}
}
