/*
 * Keeps MenuItem wrappers, each built by addTask around a Callback and found again by the index
 * addTask returns. runAndWait loads them in order on a new thread, pausing 50 ms after each, and
 * blocks until the worker signals it is done. stopAll releases every item on the caller's thread.
 */
import java.util.Vector;

public class TaskRunner {
    private Object lock = new Object();
    private Vector tasks = new Vector();
    private boolean finished;

    // Loads every task on a worker thread and waits until all are done.
    public void runAndWait() {
	    synchronized (lock) {
	        finished = false;
	    }
	    new Thread() {
	        public void run() {
	            for (int index = 0; index < tasks.size(); index++) {
		            ((MenuItem) tasks.elementAt(index)).load();

		            try {
			            Thread.sleep(50L);
			            Thread.yield();
		            } catch (Exception e) {}
	            }

	            synchronized (lock) {
	                finished = true;
	                lock.notify();
	            }
	        }
	    }.start();
	    try {
	        synchronized (lock) {
	            // The loop re-checks finished, so neither a wakeup before the flag is set nor a
	            // notify sent before the wait can block the caller forever.
	            while (!finished) {
	                lock.wait();
	            }
	        }
	    } catch (Exception e) {}
    }

    public void stopAll() {
	    for (int index = 0; index < tasks.size(); ++index)
	        ((MenuItem) tasks.elementAt(index)).release();
    }

    public int addTask(Callback menuItem) {
	    MenuItem taskItem = new MenuItem();
	    taskItem.setSource(menuItem);
	    tasks.addElement(taskItem);

	    return tasks.size() - 1;
    }

    public MenuItem getTask(int index) {
		return index < 0 || index >= tasks.size() ? null : (MenuItem) tasks.elementAt(index);
    }
}
