import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/**
 * Like [LazyListState.animateScrollToItem], but animated with [animationSpec]: item [index] ends
 * with its start at -[offset] pixels from the start of the list (a positive offset scrolls it
 * further forward, a negative one leaves it lower in the list).
 *
 * An item outside the laid-out items is first approached by the average size of the visible
 * items, then the remaining distance is animated once it is laid out.
 */
suspend fun LazyListState.animateScrollToItem(
    index: Int,
    offset: Int = 0,
    animationSpec: AnimationSpec<Float>,
) {
    val visibleItems = layoutInfo.visibleItemsInfo
    if (visibleItems.isEmpty()) {
        scrollToItem(index, offset)
        return
    }
    visibleItems.firstOrNull { it.index == index }?.let { item ->
        animateScrollBy((item.offset + offset).toFloat(), animationSpec)
        return
    }
    val spacing = layoutInfo.mainAxisItemSpacing
    val averageSize = visibleItems.sumOf { it.size + spacing } / visibleItems.size
    val first = visibleItems.first()
    val estimate = (index - first.index) * averageSize + first.offset + offset
    animateScrollBy(estimate.toFloat(), animationSpec)
    // The estimate may fall short or overshoot; finish on the item's real position.
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (item != null) {
        animateScrollBy((item.offset + offset).toFloat(), animationSpec)
    } else {
        scrollToItem(index, offset)
    }
}
