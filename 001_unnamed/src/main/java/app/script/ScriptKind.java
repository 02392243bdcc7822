/*
 * Distinguishes two script kinds, Sentence and Function, with no attached data.
 */
package app.script;

public enum ScriptKind {
	Sentence, Function
}
