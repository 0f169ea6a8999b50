// Stand-in for AndEngine (not served by any registry): the app only declares fields of this type.
package org.andengine.entity.modifier;

public class ScaleModifier {
}
