/*
 * Kinds of listener events; updateDownload only ever posts START.
 */
package unnamed;

enum QueueEvent {
    START
}
