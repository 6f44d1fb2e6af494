package com.melvivio.nfilter;

/**
 * Resource types, named as Resources.getIdentifier takes them.
 */
enum ResourceType {
	/**
	 * Its name is passed as the type string, so it stays lowercase.
	 */
	layout
}
