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
        // The request flag is cleared before the result is handled, both on the same owner.
        task.owner.resetRequesting();
        task.owner.onMarketInfoLoaded(result);
    }

}
