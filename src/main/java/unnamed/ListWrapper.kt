package unnamed

class ListWrapper<E>
{
	public companion object
	{
		public fun optimizeList(value: Any? = null): Any?
		{
			return value;
		}

		// A single element is stored as is; a second one turns the holder into an ArrayList.
		public fun plus(current: Any?, element: Any?): Any?
		{
			// With assertions enabled a list element is refused, because a list passed while
			// current is null would become the holder itself and later elements would be added
			// into it.
			if (ListWrapper::class.java.desiredAssertionStatus() && element is MutableList<*>)
			{
				throw AssertionError();
			}
			if (current == null)
			{
				return ListWrapper.Companion.optimizeList(element);
			}
			if (current is java.util.ArrayList<*>)
			{
				(current as java.util.ArrayList<Any?>).add(element);
				return ListWrapper.Companion.optimizeList(current);
			}
			// Capacity 4 holds the two elements plus two more before the list has to grow.
			val array = ArrayList<Any?>(4);
			array.add(current);
			array.add(element);
			return ListWrapper.Companion.optimizeList(array);
		}

	}

}
