/*
 * Precondition helpers that either return the checked value or call a caller-supplied failure
 * lambda, plus small null, equality and type-name utilities. The failure lambda returns Nothing,
 * so it can only throw or otherwise not return. That lets each require function return its input
 * smart-cast to a non-null type.
 */
package app.reflect

// Booleans have to be true; any other value has to be of type T.
@Suppress("UNCHECKED_CAST")
inline fun <reified T> requireBooleanTrue(value: T, failure: () -> Nothing): T {
    if (value is Boolean) {
        val flag: Boolean = value
        if (!flag) failure()
        return flag as T
    }
    // This line is only reached for non-Boolean values. A value that is not of type T calls
    // failure, and so does null when T is non-nullable.
    if (value !is T) failure()
    return value
}

fun <T : Any> T?.requireMatching(predicate: (T) -> Boolean = { true }, failure: () -> Nothing): T {
    if (this == null || !predicate(this)) {
        failure()
    }
    return this
}

fun Any?.isNotNull() = this != null

fun <T> singletonList(value: T): Iterable<T> = listOf(value)

fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

@Suppress("UNCHECKED_CAST")
fun <T, U : T> T.ifEqual(other: U, action: (U) -> Unit) {
    if (this == other) {
        action(this as U)
    }
}

fun requireTrue(condition: Boolean, failure: () -> Nothing): Boolean {
    if (!condition) failure()
    return condition
}

inline fun <T> useResource(block: (CloseableResource) -> T): T = CloseableResource().use { block(it) }

inline fun <reified T : Any> getObjectTypeName(): String = T::class.java.simpleName

fun <T> containsValue(value: T, vararg values: T): Boolean = value in values

fun <T : Any, U : Any> requirePairMatching(
    first: T?,
    second: U?,
    predicate: (T, U) -> Boolean = { _, _ -> true },
    failure: () -> Nothing
): Pair<T, U> {
    // With the default predicate only nulls fail. For example, (1, null) calls failure, while (1,
    // 2) returns Pair(1, 2).
    if (first == null || second == null || !predicate(first, second)) {
        failure()
    }
    return Pair(first, second)
}

fun <T, U : T> T.ifNotEqual(other: U, action: (T) -> Unit) {
    if (this != other) {
        action(this)
    }
}

/**
 * next is called repeatedly until it returns null. That null ends the loop and is never passed to
 * action.
 */
fun <T : Any> forEachGenerated(next: () -> T?, action: (T) -> Unit) = generateSequence { next() }.forEach(action)

fun Any?.isNull() = this == null

fun Any.getSimpleClassName(): String = javaClass.simpleName

inline fun requireInvokedTrue(crossinline supplier: () -> Boolean, failure: () -> Nothing): Boolean {
    val value = supplier()
    if (!value) failure()
    return value
}

fun <T : Any> requireMatchingValue(value: T?, predicate: (T) -> Boolean = { true }, failure: () -> Nothing): T {
    if (value == null || !predicate(value)) {
        failure()
    }
    return value
}
