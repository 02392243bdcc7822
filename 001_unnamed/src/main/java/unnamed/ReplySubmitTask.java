/*
 * Worker-thread body of a reply submit: it sends the comment id and the current reply text through
 * CommentReplyPostProtocol. It then posts either ReplySuccessRunnable, with the result and the
 * text, or ReplyFailureRunnable to the fragment's handler, so all UI work happens on that
 * handler's thread.
 */
package unnamed;

final class ReplySubmitTask implements Runnable {
    final ReplyClickListener clickListener;

    ReplySubmitTask(ReplyClickListener replyclicklistener) {
        clickListener = replyclicklistener;
    }

    @Override
    public final void run() {
        CommentReplyPostProtocol commentreplypostprotocol = new CommentReplyPostProtocol();
        String s = clickListener.fragment.replyEditText.getText()
                .toString();
        MutablePair objectpair = (MutablePair) commentreplypostprotocol.request(
                clickListener.fragment.comment.cmtId,
                clickListener.fragment.replyEditText.getText().toString());
        // Success needs a non-null pair with 200 in first and an ExtendedRecord in second whose
        // level is non-zero; anything else, including a null result, is treated as failure.
        if (objectpair != null
                && ((Integer) objectpair.first).intValue() == 200
                && ((ExtendedRecord) objectpair.second).level != 0) {
            clickListener.fragment.handler.post(new ReplySuccessRunnable(this,
                    objectpair, s));
            return;
        } else {
            clickListener.fragment.handler.post(new ReplyFailureRunnable(this));
            return;
        }
    }
}
