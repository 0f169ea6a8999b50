// Stand-in for AndEngine (not served by any registry): moves an entity's x linearly over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends AxisMoveModifier {

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pFromX, pToX, pListener);
	}

	@Override
	protected void setValue(IEntity pItem, float pValue) {
		pItem.setX(pValue);
	}
}
