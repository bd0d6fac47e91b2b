/*
 * Item definition that adds no members to ItemDefinition.
 */
package Nothing;

public final class ObjectDefinition extends ItemDefinition {

}
