package unnamed

interface PairConverter<T, V> : Converter<T, V>, SharedValue
