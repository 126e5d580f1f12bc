package app.transition;

/**
 * Adds no members; all of its behavior comes from the superclass.
 */
@Deprecated
public final class LegacyTransformationBehavior extends n3.a_2 {}
