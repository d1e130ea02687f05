/*
 * Static helpers for working with streams, collections and nullable values, plus a loop that
 * gathers every page of a paged query. Several overloads only adapt their input and then call a
 * sibling. The Collection forms of uniqueElement and groupByListMap hand a stream to the Stream
 * form. nullableMap with one mapper calls the three-argument form. forEachWithIndex reuses
 * mapWithIndex through toBiFunction. The class keeps no state. splitStep and mapWithIndex return
 * lazy streams, so no work is done until the caller runs a terminal operation.
 */
package com.drarara.newstudent.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.data.util.StreamUtils;
import org.springframework.util.CollectionUtils;

/**
 * 函数式编程工具包
 */
public class FunctionUtil {

	/**
	 * A private constructor, so the class is only used through its static methods.
	 */
	private FunctionUtil() {
	}

	/**
	 * Wraps a BiConsumer as a BiFunction that returns null, so code that needs a function, such as
	 * mapWithIndex, can accept an action.
	 */
	public static <T, U> BiFunction<T, U, Void> toBiFunction(BiConsumer<T, U> biConsumer) {
		return (t, u) -> {
			biConsumer.accept(t, u);
			return null;
		};
	}

	/**
	 * 获取在指定对象流中唯一存在的对象
	 */
	public static <E> Optional<E> uniqueElement(final Stream<E> stream) {
		// Reads at most two elements, which is enough to tell zero, one or "more than one" apart
		// without consuming the rest of the stream.
		List<E> list = stream.limit(2).collect(Collectors.toList());

		return uniqueElement(list);
	}

	/**
	 * 获取在指定对象集合中唯一存在的对象
	 */
	public static <E> Optional<E> uniqueElement(final Collection<E> collection) {
		// A second element ends in IllegalStateException; for a limited stream the size shown in
		// the message is 2.
		if (collection.size() > 1) {
			throw new IllegalStateException("数据量超过1, " + collection.size());
		}

		return collection.isEmpty() ? Optional.empty() : Optional.of(collection.iterator().next());
	}

	/**
	 * 根据对象是否为null返回null，或者返回一个对其执行mapper后的结果
	 *
	 * <pre>{@code nullableMap(uid, Id::new)}</pre>
	 */
	public static <O, R> R nullableMap(final O object, final Function<O, R> notNullMapper) {
		// A null object gives a null result through the Supplier.
		return nullableMap(object, notNullMapper, () -> null);
	}

	/**
	 * 根据对象是否为null将其执行notNullMapper之后返回，或者如果执行onNullSupplier之后返回
	 */
	public static <O, R> R nullableMap(final O object, final Function<O, R> notNullMapper, final Supplier<R> onNullSupplier) {
		return object == null ? onNullSupplier.get() : notNullMapper.apply(object);
	}

	/**
	 * 如果该对象不为null返回自身，否则返回orElseSupplier执行后返回的内容
	 */
	public static <O> O nullableOrElse(final O object, final Supplier<O> orElseSupplier) {
		return object == null ? orElseSupplier.get() : object;
	}

	/** 过滤掉为空的对象 */
	@SafeVarargs
	public static <T> Stream<T> filterNonNull(T... values) {
		return Stream.of(values).filter(Objects::nonNull);
	}

	/**
	 * Cuts the list into consecutive chunks of at most step elements; the last chunk holds the
	 * remainder. For example, 5 elements with step 2 give [0,2), [2,4) and [4,5). The chunks are
	 * built lazily as the returned stream is pulled.
	 */
	public static <T> Stream<List<T>> splitStep(List<T> sourceList, int step) {
		Iterator<List<T>> iterator = new Iterator<List<T>>() {
			int cursor = 0;

			@Override
			public boolean hasNext() {
				return sourceList.size() > cursor;
			}

			@Override
			public List<T> next() {
				// 本次迭代中真实的步长大小
				int nextSize = Math.min(sourceList.size() - cursor, step);

				// subList returns a view backed by sourceList, not a copy.
				List<T> subList = sourceList.subList(cursor, cursor + nextSize);
				cursor += nextSize;

				return subList;
			}
		};

		return StreamUtils.createStreamFromIterator(iterator);
	}

	public static <E, R> Stream<R> mapWithIndex(Collection<E> collection, BiFunction<Integer, E, R> converter) {
		// The counter is shared by the mapping lambda; because it advances each time an element is
		// mapped, the indices follow the stream's encounter order, starting at 0.
		AtomicInteger index = new AtomicInteger(0);
		return collection.stream().map(e -> {
			return converter.apply(index.getAndIncrement(), e);
		});
	}

	/**
	 * 类似Stream的forEach方法，不过会在BiConsumer中一并传递index参数。
	 *
	 * @see FunctionUtil#mapWithIndex(Collection, BiFunction)
	 */
	public static <E> void forEachWithIndex(Collection<E> collection, BiConsumer<Integer, E> action) {
		// The empty forEach is only the terminal operation that drives the lazy map, so each
		// action runs once per element with its index.
		mapWithIndex(collection, toBiFunction(action)).forEach(unused -> {
		});
	}

	public static <E, F> E findFirst(Collection<E> collection, F finding, Function<E, F> mapping) {
		// Compares each element's mapped value to finding with Objects.equals, so a null finding
		// matches null mapped values; returns null when nothing matches.
		return collection.stream().filter(e -> Objects.equals(mapping.apply(e), finding)).findFirst().orElse(null);
	}

	public static <K, E> Map<K, E> collectToMap(Collection<E> collection, Function<E, K> keyMapper) {
		return collectToMap(collection, keyMapper, Function.identity());
	}

	public static <K, V, E> Map<K, V> collectToMap(Collection<E> collection, Function<E, K> keyMapper, Function<E, V> valueMapper) {
		// Collectors.toMap throws IllegalStateException on a duplicate key and
		// NullPointerException on a null value.
		return collection.stream().collect(Collectors.toMap(keyMapper, valueMapper));
	}

	public static <K, E> Map<K, List<E>> groupByListMap(Collection<E> collection, Function<E, K> keyMapper) {
		return collection.stream().collect(Collectors.groupingBy(keyMapper));
	}

	public static <K, E, T> Map<K, List<T>> groupByListMap(Stream<E> stream, Function<E, K> keyMapper, Function<E, T> tMapper) {
		// Groups the elements by key, then maps each group's list through tMapper; groupingBy
		// rejects a null key with NullPointerException.
		return stream.collect(Collectors.groupingBy(keyMapper, Collectors.collectingAndThen(Collectors.toList(),
				es -> es.stream().map(tMapper).collect(Collectors.toList()))));
	}

	public static <K, E, T> Map<K, List<T>> groupByListMap(Collection<E> collection, Function<E, K> keyMapper, Function<E, T> tMapper) {
		return groupByListMap(collection.stream(), keyMapper, tMapper);
	}

	/** 根据两个函数对集合进行分组，返回双层Map */
	public static <E, A, B> Map<A, Map<B, List<E>>> groupByMapListMap(Collection<E> collection, Function<E, A> groupMapperA, Function<E, B> groupMapperB) {
		return groupByMapListMap(collection.stream(), groupMapperA, groupMapperB);
	}

	/** 根据两个函数对集合进行分组，返回双层Map */
	public static <E, A, B> Map<A, Map<B, List<E>>> groupByMapListMap(Stream<E> stream, Function<E, A> groupMapperA, Function<E, B> groupMapperB) {
		// Groups by the first key, then groups each outer group again by the second key, giving
		// first key to second key to elements.
		return stream
				.collect(Collectors.groupingBy(groupMapperA, Collectors.collectingAndThen(Collectors.toList(), es -> es.stream().collect(Collectors.groupingBy(groupMapperB)))));
	}

	/**
	 * 获取所有的分页数据
	 *
	 * @param firstPageIndex 开始页
	 * @param pageMapper     分页代码
	 * @param listMapper     从此次分页结果中得到List的代码
	 * @param totalMapper    从此次分页结果中得到当前总数的代码
	 */
	public static <T, R> List<T> getAllPageListData(final int firstPageIndex, final Function<Integer, R> pageMapper,
			final Function<R, List<T>> listMapper, final Function<R, Integer> totalMapper) {
		// Page numbering follows the caller's convention; the loop only increments from
		// firstPageIndex.
		int currentPage = firstPageIndex;

		// 结果列表
		List<T> resultList = new ArrayList<>();

		// 批量处理
		while (true) {
			R pageResult = pageMapper.apply(currentPage);
			List<T> list = listMapper.apply(pageResult);

			// An empty or null page ends the loop, so a total that never matches cannot loop
			// forever once pages run out.
			if (CollectionUtils.isEmpty(list)) {
				break;
			}

			resultList.addAll(list);

			// Stops when the accumulated count reaches the reported total. With a total of 25 and
			// pages of 10, the sizes go 10, 20, 25, and the loop ends after the third page. The
			// Integer total is unboxed for this comparison.
			if (totalMapper.apply(pageResult) == resultList.size()) {
				break;
			}

			currentPage++;
		}

		return resultList;
	}
}
