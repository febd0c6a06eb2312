/*
 * Declares signatures only for storing T values under K keys; implementers define all behaviour,
 * locking included.
 */
package unnamed;

public interface KeyedCache<K, T> {
	void update(K k, T data);

	T take(K k);

	void trimTo(int i);

	void clear();

	boolean replace(K k, T data);

	void removeAll(Iterable<K> it);

	T get(K k);

	void lock();

	void put(K k, T t);

	void remove(K k);

	void unlock();
}
