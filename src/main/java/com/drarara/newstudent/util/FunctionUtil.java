package com.drarara.newstudent.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.data.util.StreamUtils;
import org.springframework.util.CollectionUtils;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
public class FunctionUtil {

    private FunctionUtil() {
    }

    /**
     * 将一个BiConsumer转换为返回Void的BiFunction
     * <p>
     * usage:
     * {@code
     * mapWithIndex(list, toBiFunction((index, item) -> System.out.println(item)));}
     *
     * @param biConsumer lambda 或者 ::
     * @param <T>        参数类型
     * @param <U>        参数类型
     * @return 原consumer对应的function
     */
    public static <T, U> BiFunction<T, U, Void> toBiFunction(BiConsumer<T, U> biConsumer) {
        // Returns Void so that a BiConsumer can be passed to mapWithIndex; the result is always
        // null.
        return (t, u) -> {
            biConsumer.accept(t, u);
            return null;
        };
    }

    /**
     * 获取唯一的数据
     * </P>
     * 配合filter使用
     * e .g.
     * A> before
     * <p>
     * if(list.size() == 1){
     * return Optional.of(list.get(0));
     * }
     * <p>
     * return Optional.empty();
     * </p>
     * <p>
     * </p>
     * <p>
     * B>after
     * <p>
     * return FunctionUtil.uniqueElement(FunctionUtil.safeStream(list));
     * </p>
     *
     * @param stream 任意流
     * @return stream剩余内容
     * @throws IllegalStateException 当stream剩余容量大于1时
     */
    public static <E> Optional<E> uniqueElement(Stream<E> stream) {
        // limit(2) pulls at most two elements, which is enough to detect "more than one" without
        // consuming the rest of the stream. The exception message then reports 2, not the real
        // count.
        final List<E> list = stream.limit(2).collect(Collectors.toList());
        return uniqueElement(list);
    }


    /**
     * 获取唯一的数据
     *
     * @param collection 任意集合
     * @return collection元素
     * @throws IllegalStateException 当collection元素大于1个时
     */
    public static <E> Optional<E> uniqueElement(Collection<E> collection) {
        if (collection.size() > 1) {
            throw new IllegalStateException("数据量超过1, " + collection.size());
        }
        // An empty collection gives Optional.empty(). A single null element makes Optional.of
        // throw NullPointerException.
        return collection.isEmpty() ? Optional.empty() : Optional.of(collection.iterator().next());
    }

    /**
     * 返回空安全的mapper调用的结果, 对象为空时使用默认值来源
     * <p>
     * e.g. 转换枚举属性或者默认值获取
     * {@code nullableMap(sex, Sex::getSex, () -> defaultValue)}
     * </p>
     *
     * @param object         可能为空的O
     * @param notNullMapper  一个转换函数
     * @param onNullSupplier 一个未被转换的默认值来源
     * @return 转换或者默认值对象
     */
    public static <O, R> R nullableMap(O object, Function<O, R> notNullMapper, Supplier<R> onNullSupplier) {
        // The supplier is called only when object is null. A null returned by the mapper is passed
        // back unchanged.
        return object == null ? onNullSupplier.get() : notNullMapper.apply(object);
    }

    /**
     * 返回空安全的mapper调用的结果 或者固定默认null
     *
     * @param object        可能为空的O
     * @param notNullMapper 一个转换函数
     * @return 转换或者默认值null
     * @see #nullableMap(Object, Function, Supplier)
     */
    public static <O, R> R nullableMap(O object, Function<O, R> notNullMapper) {
        return nullableMap(object, notNullMapper, () -> null);
    }

    /**
     * 如果为null则返回固定默认值
     *
     * @param object         可能为空的O
     * @param orElseSupplier 一个默认值来源
     * @return objct|orElseSupplier
     */
    public static <O> O nullableOrElse(O object, Supplier<O> orElseSupplier) {
        return object == null ? orElseSupplier.get() : object;
    }

    /**
     * 将collection转换为stream 空安全
     *
     * @param collection 任意集合
     * @return 将集合转为stream, 若为空则为空的stream
     */
    public static <E> Stream<E> safeStream(Collection<E> collection) {
        // A null collection yields an empty stream.
        return nullableMap(collection, Collection::stream, Stream::empty);
    }

    /**
     * 过滤空元素
     *
     * @param list 数据源
     * @param <T>  元素任意类型
     * @return 非空元素组成的stream
     */
    @SafeVarargs
    public static <T> Stream<T> filterNonNull(T... list) {
        return Stream.of(list).filter(Objects::nonNull);
    }

    /**
     * 对象分组 按一定step拆分list, 之后在每一份list上执行函数
     * <p>
     * eg:
     * {@code  splitStep(List.of(1, 2, 3, 4, 5, 6, 7, 8), 3)
     * .map(list -> list.stream().max(Integer::compareTo))
     * .peek(System.out::println)
     * .collect(Collectors.toList()); //=> [3, 6, 8]}
     *
     * @param sourceList 数据源
     * @param step       步长
     * @param <T>        元素任意类型
     * @return list中元素按step 步长进行拆解
     */
    public static <T> Stream<List<T>> splitStep(List<T> sourceList, final int step) {
        // The iterator is lazy: each chunk is made only when the stream pulls it. Chunks are
        // subList views of sourceList, so changing the source while the stream is being consumed
        // affects them. step must be positive; with 0, nextSize stays 0, the cursor never advances
        // and the stream never ends.
        Iterator<List<T>> iterator = new Iterator<List<T>>() {
            int cursor = 0;

            @Override
            public boolean hasNext() {
                return sourceList.size() > cursor;
            }

            @Override
            public List<T> next() {
                // The last chunk takes the remainder. Size 8 with step 3 gives [0,3), [3,6),
                // [6,8).
                int nextSize = Math.min(sourceList.size() - cursor, step);
                final List<T> subList = sourceList.subList(cursor, cursor + nextSize);
                cursor += nextSize;
                return subList;
            }
        };
        return StreamUtils.createStreamFromIterator(iterator);
    }

    /**
     * collection遍历, 第一个参数为index
     * (注意collection是sql的结果集时, 为了避免多消费注意不要重复调用)
     *
     * @param collection 可被遍历的for...each loop
     * @param converter  function, (index, ele)
     * @param <E>        数据类型
     * @param <R>        返回类型
     * @return 指数和逐个转换操作元素的集合
     */
    public static <E, R> Stream<R> mapWithIndex(Collection<E> collection, BiFunction<Integer, E, R> converter) {
        // Each call gets a new counter, so every returned stream starts at 0. Indexes are assigned
        // as elements are consumed, giving 0, 1, 2 in encounter order for a sequential stream.
        AtomicInteger index = new AtomicInteger(0);
        return collection.stream().map(e -> converter.apply(index.getAndIncrement(), e));
    }

    /**
     * for循环，第一个参数是index
     * (注意collection是sql的结果集时, 为了避免多消费注意不要重复调用)
     *
     * @param collection 可被遍历的for...each loop
     * @param action     function, (index, ele)
     * @param <E>        数据类型
     */
    public static <E> void forEachWithIndex(Collection<E> collection, BiConsumer<Integer, E> action) {
        // The terminal forEach is what drives the lazy map; without it the action never runs.
        mapWithIndex(collection, toBiFunction(action)).forEach(unused -> { });
    }

    /**
     * 从集合中,用属性f匹配后获取第一个元素
     *
     * @param collection 遍历集合
     * @param finding    查找属性
     * @param mapping    属性提取方法
     * @param <E>        目标类型
     * @param <F>        查找的属性类型
     * @return 返回匹配属性的元素, or null
     */
    public static <E, F> E findFirst(Collection<E> collection, F finding, Function<E, F> mapping) {
        // Objects.equals lets a null finding match elements whose property is null. null is
        // returned both when nothing matches and when the matched element is itself null.
        return collection.stream()
                .filter(e -> Objects.equals(mapping.apply(e), finding))
                .findFirst()
                .orElse(null);
    }


    /**
     * 从元素集合中提取数据, 按提取到的属性过滤并且去重, 再进行值方法提取, 转为map, 此函数的目标是转为集合为map, 且key可空
     * <p>
     * e.g. 从map的values中提取出String属性并去重, 转为以属性为key, hashCode为值的map
     * <pre class=code>
     *   {@code this.convertFilterAndCollectToMap(map.values(), DemoItem::getStringField, StringUtils::isNotEmpty, String::hashCode)
     *    }
     * </pre>
     *
     * @param collection 实体集合
     * @param tMapper    属性提取方法
     * @param predicate  属性提取后过滤方法
     * @param valueMapper  作为值的方法
     * @param <E> 未处理类型
     * @param <T> 属性类型
     * @param <R>  作为值的类型
     * @return 转换后的map
     */
    public static <E, T, R> Map<T, R> convertFilterAndCollectToMap(Collection<E> collection, Function<E, T> tMapper,
                                                                   Predicate<? super T> predicate,
                                                                   Function<T, R> valueMapper) {
        // Collects into a HashMap directly because Collectors.toMap rejects null values. Here a
        // null key (if the predicate lets it through) and a null value are both kept. distinct
        // runs first, so valueMapper is called once per key.
        return safeStream(collection)
                .map(tMapper)
                .filter(predicate).distinct().collect(HashMap::new, (m, v) -> m.put(v, valueMapper.apply(v)), HashMap::putAll);
    }


    /**
     * 将元素集合转换为map
     *
     * @param collection 集合
     * @param keyMapper  key提取方法
     * @param <K>        key类型
     * @param <E>        元素类型
     * @return 元素 map
     */
    public static <K, E> Map<K, E> collectToMap(Collection<E> collection, Function<E, K> keyMapper) {
        return collectToMap(collection, keyMapper, Function.identity());
    }



    /**
     * 将list转为map, valueMapper自己写, 默认:Function.identity()时实为{@link #collectToMap(Collection, Function)}
     *
     * @param collection  集合
     * @param keyMapper   key提取方法
     * @param valueMapper values提取方法
     * @param <K>         key类型
     * @param <V>         values类型
     * @param <E>         元素类型
     * @return 元素 map
     */
    public static <K, V, E> Map<K, V> collectToMap(Collection<E> collection, Function<E, K> keyMapper,
                                                   Function<E, V> valueMapper) {
        // Collectors.toMap throws IllegalStateException on a duplicate key and
        // NullPointerException when valueMapper returns null.
        return collection.stream().collect(Collectors.toMap(keyMapper, valueMapper));
    }

    /**
     * 将list分组
     *
     * @param collection 集合
     * @param keyMapper  key提取方法
     * @param <K>        key类型
     * @param <E>        元素类型
     * @return 分组元素 map
     */
    public static <K, E> Map<K, List<E>> groupByListMap(Collection<E> collection, Function<E, K> keyMapper) {
        // groupingBy throws NullPointerException if keyMapper returns null. Each list keeps
        // encounter order.
        return collection.stream().collect(Collectors.groupingBy(keyMapper));
    }

    /**
     * 将集合分组并且转换值: 区别 {@link #groupByListMap(Collection, Function)}
     *
     * @param stream   stream
     * @param keyMapper key提取方法
     * @param tMapper   value提取方法
     * @param <K>       key类型
     * @param <E>       元素类型
     * @param <T>       value类型
     * @return 分组元素 map
     */
    public static <K, E, T> Map<K, List<T>> groupByListMap(Stream<E> stream, Function<E, K> keyMapper,
                                                           Function<E, T> tMapper) {
        // Keys are computed from the original elements, and values are mapped only after grouping.
        return stream.collect(Collectors.groupingBy(keyMapper, Collectors
                .collectingAndThen(Collectors.toList(),
                        es -> es.stream().map(tMapper).collect(Collectors.toList()))));
    }

    /**
     * 将集合分组并且转换值
     *
     * @param collection 同上
     * @param keyMapper  同上
     * @param tMapper    同上
     * @param <K>        同上
     * @param <E>        同上
     * @param <T>        同上
     * @return 同上
     * @see #groupByListMap(Stream, Function, Function)
     */
    public static <K, E, T> Map<K, List<T>> groupByListMap(Collection<E> collection, Function<E, K> keyMapper,
                                                           Function<E, T> tMapper) {
        return groupByListMap(collection.stream(), keyMapper, tMapper);
    }

    /**
     * 对集合进行双分组
     *
     * @param collection   同上
     * @param groupMapperA A组提取方法
     * @param groupMapperB B组提取方法
     * @param <A>          A组key类型
     * @param <B>          B组key类型
     * @param <E>          同上
     * @return map 双分组
     */
    public static <E, A, B> Map<A, Map<B, List<E>>> groupByMapListMap(Collection<E> collection, Function<E, A> groupMapperA, Function<E, B> groupMapperB) {
        return groupByMapListMap(collection.stream(), groupMapperA, groupMapperB);
    }

    /**
     * 对集合进行双分组
     *
     * @param stream       同上
     * @param groupMapperA A组提取方法
     * @param groupMapperB B组提取方法
     * @param <A>          A组key类型
     * @param <B>          B组key类型
     * @param <E>          同上
     * @return map 双分组
     */
    public static <E, A, B> Map<A, Map<B, List<E>>> groupByMapListMap(Stream<E> stream, Function<E, A> groupMapperA, Function<E, B> groupMapperB) {
        // The inner grouping runs once per outer group; a null key at either level throws.
        return stream.collect(Collectors.groupingBy(groupMapperA, Collectors.collectingAndThen(Collectors.toList(), es -> es.stream().collect(Collectors.groupingBy(groupMapperB)))));
    }

    /**
     * 按页查询 获取指定条件下的全部的list数据
     *
     * @param firstPageIndex     第一页页码
     * @param pageDataGetter     分页获取方法, 返回free类型
     * @param listGetterOfResult 分页获取的List获取方法
     * @param totalGetterOfResult 分页获取的总数获取方法
     * @param <T>                list实际类型
     * @param <R>                返回free类型
     * @return 指定条件下全部的list数据
     */
    public static <T, R> List<T> getAllPageListData(int firstPageIndex, Function<Integer, R> pageDataGetter,
                                                    Function<R, List<T>> listGetterOfResult, Function<R, Integer> totalGetterOfResult) {
        // Stops at the first empty page or once the collected count equals total. With total 25
        // and pages of 10, the pages yield 10, 10 and 5, and the loop stops after the third
        // without fetching a fourth. If the count never equals total exactly, the loop continues
        // until a page comes back empty. A null total throws on unboxing.
        int currentPage = firstPageIndex;
        List<T> resultList = new ArrayList<>();
        while (true) {
            R pageResult = pageDataGetter.apply(currentPage);
            List<T> list = listGetterOfResult.apply(pageResult);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            resultList.addAll(list);
            Integer total = totalGetterOfResult.apply(pageResult);
            if (total == resultList.size()) {
                break;
            }
            currentPage++;
        }
        return resultList;
    }

}
