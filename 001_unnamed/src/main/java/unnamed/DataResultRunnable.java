package unnamed;

final class DataResultRunnable implements Runnable {
    final DataLoadRunnable task;
    
    private final Object result;

    DataResultRunnable(DataLoadRunnable loadTask, Object obj) {
        task = loadTask;
        
        result = obj;
    }

    @Override
    public void run() {
        // access$1100 always runs before access$700 receives the result, both on the same owner.
        InvitationCodeFragment.access$1100(task.owner);
        InvitationCodeFragment.access$700(task.owner, result);
    }

}
