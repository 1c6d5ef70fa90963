/*
 * Holds one value and a link to the next node; these are the cells a linked queue chains together.
 */
package app.store;

/**
 * A node of a linked queue
 */
final class QueueNode {

	private Object value;
	private QueueNode next;

	QueueNode(Queue queue) {
	}

	final Object getValue() {
		return value;
	}

	final void setValue(Object value) {
		this.value = value;
	}

	final QueueNode getNext() {
		return next;
	}

	final void setNext(QueueNode next) {
		this.next = next;
	}
}
