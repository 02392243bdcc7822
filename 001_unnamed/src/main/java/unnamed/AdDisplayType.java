/*
 * Two values whose ordinals AdImageLoadCallback stores as the page view's plain tag.
 */
package unnamed;

enum AdDisplayType {
	SHOWSCREEN,
	SIKPACTIVITY;
}
