/*
 * Deprecated Material FAB sheet transformation behaviour, subclassed without changes.
 */
package app.transition;

import com.google.android.material.transformation.FabTransformationSheetBehavior;

@Deprecated
public final class LegacyTransformationBehavior extends FabTransformationSheetBehavior {}
