package emo.doors;

/**
 * An object stored in a document's object table.
 */
public interface DoorsObject {

	int getDoorsObjectType();

}
