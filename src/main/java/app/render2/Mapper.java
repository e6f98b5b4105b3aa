/*
 * Single-method function from T to V, used by AppUtils.mapArray.
 */
package app.render2;

public interface Mapper<T, V> {
	V apply(T t);
}
