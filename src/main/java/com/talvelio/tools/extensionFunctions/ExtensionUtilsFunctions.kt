/*
 * Adds standalone helpers for collection overlap, lazy ViewModel creation, decimal rounding,
 * Calendar day stepping and comparison, non-suspending flow emission, script detection, digit
 * grouping, regex-driven splitting and JSON file parsing. The Calendar comparisons build on the
 * field getters, and the fragment ViewModel helper hands its arguments to MyViewModelLazy.
 */
package com.talvelio.tools.extensionFunctions

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.gson.Gson
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * @param elements iterable collection of elements to check for containing in this collection.
 *
 * @return `true` if any element is contained in the source collection.
 */
fun <T> Collection<T?>.containsAny(elements: Collection<T?>): Boolean {
    val set = elements as? Set<T> ?: elements.toSet()
    // An empty receiver returns false before scanning, and the loop stops at the first element
    // also found in elements.
    if (this.isEmpty()) return false
    for (element in this) if (element in set) return true
    return false
}

@Suppress("UNCHECKED_CAST")
fun <VM : ViewModel> Activity.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // The default factory is a lambda, so the application check and its exception run only when
    // the Lazy's value is first read.
    val factoryPromise = factoryProducer ?: {
        val application = application ?: throw IllegalStateException(
            "ViewModel can be accessed only when Fragment is attached"
        )
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}

@Suppress("UNCHECKED_CAST")
fun <VM : ViewModel> Fragment.myCreateViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    key: String
): Lazy<VM> {
    // Unlike the activity helper, this one passes the key on, so MyViewModelLazy can fetch a keyed
    // instance.
    val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }
    return MyViewModelLazy(viewModelClass, storeProducer, factoryPromise, key)
}

fun Double.roundTo(numFractionDigits: Int): Double {
    val multiplier = 10.0.pow(numFractionDigits)
    // Example: 3.14159.roundTo(2) gives 314.159, rounded to 314, then divided back to 3.14;
    // roundToInt sends ties toward positive infinity.
    return (this * multiplier).roundToInt() / multiplier
}

fun Float.roundTo(numFractionDigits: Int): Float {
    val multiplier = 10.0.pow(numFractionDigits)
    return ((this * multiplier).roundToInt() / multiplier).toFloat()
}

/**
 * this can produce results such as 25 for base====5, 30 for base===15 , 20 for base===10, etc.
 */
fun Float.roundToIntByBase(base: Int): Int = (this / base).roundToInt() * base

fun Float.floorTo(numFractionDigits: Int): Float {
    val multiplier = 10.0.pow(numFractionDigits)
    // Truncates with toInt instead of rounding: 2.759f.floorTo(2) gives 275.9, cut to 275, then
    // 2.75.
    return ((this * multiplier).toInt() / multiplier).toFloat()
}

fun Calendar.goBackwardDay(dayCount: Int = 1): Calendar {
    // Mutates and returns the same instance for chaining; add carries across month and year
    // boundaries.
    this.add(Calendar.DAY_OF_MONTH, -dayCount)
    return this
}

fun Calendar.goForwardDay(dayCount: Int = 1): Calendar {
    this.add(Calendar.DAY_OF_MONTH, dayCount)
    return this
}

fun Calendar.year(): Int = this.get(Calendar.YEAR)

fun Calendar.month(): Int = this.get(Calendar.MONTH)

fun Calendar.day(): Int = this.get(Calendar.DAY_OF_MONTH)

fun Calendar.minute(): Int = this.get(Calendar.MINUTE)

fun Calendar.second(): Int = this.get(Calendar.SECOND)

fun Calendar.sameYear(other: Calendar): Boolean = this.year() == other.year()

/**
 * Compares the month field alone, so the same month in different years matches; sameDate adds the
 * year check.
 */
fun Calendar.sameMonth(other: Calendar): Boolean = this.month() == other.month()

fun Calendar.sameDate(other: Calendar): Boolean =
    this.sameYear(other) && this.sameMonth(other) && this.day() == other.day()

fun <T> MutableSharedFlow<T>.emitInScope(
    data: T,
    scope: CoroutineScope,
    dispatcher: CoroutineContext = EmptyCoroutineContext
) {
    // The caller returns at once without suspending, even if emit must wait.
    scope.launch(dispatcher) { this@emitInScope.emit(data) }
}

fun String.hasPersianCharacters(): Boolean {
    // The pattern is compiled on each call; find succeeds on the first matching character anywhere
    // in the string.
    val persianPattern: Pattern = Pattern
            .compile("[\u0600-\u06ff\u0750-\u077f\u0590-\u05ff\ufe70-\ufeff]");
    val hasPersian: Matcher = persianPattern.matcher(this);
    return hasPersian.find();
}

fun Int.numberSeparation(): String {
    val formatter = NumberFormat.getInstance() as DecimalFormat
    // Groups digits by three, e.g. 1234567 becomes 1,234,567 before each comma is swapped for the
    // given separator.
    formatter.applyPattern("###,###,###")
    return formatter.format(this).replace(",", "٬")
}

fun Long.numberSeparation(): String {
    val formatter = NumberFormat.getInstance() as DecimalFormat
    formatter.applyPattern("###,###,###")
    return formatter.format(this).replace(",", "٬")
}

fun String.forEachByRegex(regex: Regex, block: (String, Boolean) -> Unit) {
    var lastIndex = 0
    // Reports any gap since the previous match with false, then the match with true: "ab12cd" with
    // \d+ gives ("ab", false), ("12", true), ("cd", false).
    regex.findAll(this).forEach {
        if (lastIndex != it.range.first)
            block(this.substring(lastIndex until it.range.first), false)
        block(this.substring(it.range), true)
        lastIndex = it.range.last + 1
    }
    // Always called for the tail, so a string ending in a match, or an empty string, yields a
    // final empty segment with false.
    block(this.substring(lastIndex..this.lastIndex), false)
}

inline fun <reified T : Any> File.jsonFileToModel(onFailure: (Exception) -> Unit): T? = try {
    val gson = Gson()
    gson.fromJson(this.bufferedReader().use { it.readText() }, T::class.java)
} catch (e: Exception) {
    e.printStackTrace()
    onFailure(e)
    null
}
