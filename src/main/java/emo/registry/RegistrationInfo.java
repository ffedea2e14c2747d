package emo.registry;

/**
 * The registered type id of a Registrable class.
 */
public class RegistrationInfo {

	private final int typeHash;

	/**
	 * Private, so instances come only from forClass.
	 */
	private RegistrationInfo(int typeHash) {
		this.typeHash = typeHash;
	}

	/**
	 * Looks the class up by its name in ClassRegistry's tables; an unlisted class gets 0.
	 */
	public static RegistrationInfo forClass(Class clazz) {
		// Keyed by the fully qualified name from Class.getName; a null class throws.
		return new RegistrationInfo(ClassRegistry.findIdByClassName(clazz.getName()));
	}

	public int getTypeHash() {
		return typeHash;
	}
}
