package app.store;

/**
 * A linked queue
 */
public final class Queue {
	
	/**
	 * the current size of the queue	
	 */
	private int size;
	
	/**
	 * the current head and tail of the queue
	 */
	private QueueNode head = null;
	private QueueNode tail = null;
	
	/**
	 * determine if the queue is empty or not
	 */
	private boolean isEmpty() {
		// Emptiness is judged by head alone, so every method must keep size and tail in step with
		// it.
		if(head == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * get the size of the queue
	 */
	public final int getSize() {
		return size;
	}
	
	/**
	 * enqueue an element into the queue
	 */
	public final void enqueue(Object value) {
		QueueNode q = new QueueNode(this);
		q.setValue(value);
		if(this.isEmpty()) {
			head = q;
			tail = q;
		} else {
			// Linking after the old tail keeps first-in, first-out order.
			tail.setNext(q);
			tail = q;
		}
		size++;
	}
	
	/**
	 * dequeue an element from the queue
	 */
	public final Object dequeue() {
		if(this.isEmpty()) {
			// Throws before any field changes, so an empty queue stays valid.
			throw new RuntimeException("Queue underflow");
		}
		Object value = head.getValue();
		head = head.getNext();
		size--;
		//set tail to null if queue is empty
		if(this.isEmpty()) {
			tail = null;
		}
		return value;
	}
	
	/**
	 * clear the queue
	 */
	public final void clear() {
		head = null;
		tail = null;
		size = 0;
	}
	
}
