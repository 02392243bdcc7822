/*
 * Enumerates two channel types, Msp and Mini, carrying no extra data.
 */
package app.channel;

public enum ChannelType {
	Msp, Mini;
}
