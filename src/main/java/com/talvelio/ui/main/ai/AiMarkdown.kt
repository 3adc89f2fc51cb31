/*
 * Turns chat text into Compose UI. Markdown is parsed with commonmark, block nodes are walked into
 * columns of paragraphs, headings, lists, quotes and code boxes, and inline nodes are flattened
 * into one styled AnnotatedString per block. Every paragraph then gets the Persian font over its
 * Arabic-script runs. The tree is laid out left-to-right, so each block picks left or right
 * alignment from its own detected text direction, and lists switch their marker side the same way.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

import java.text.Bidi

import kotlin.text.Regex

import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text as MarkdownText
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

private val markdownParser = Parser.builder().build()
/**
 * Matches runs from the Arabic-script Unicode blocks and their presentation forms; ChatParagraph
 * gives each match aiPersianFont over the English base font.
 */
private val persianRuns = Regex("[\u0600-\u08FF\uFB50-\uFDFF\uFE70-\uFEFF]+")
val aiEnglishFont = FontFamily(Font(R.font.activity_comme_medium, FontWeight.Medium), Font(R.font.activity_comme_bold, FontWeight.Bold))
val aiPersianFont = FontFamily(Font(R.font.ai_iransans_medium, FontWeight.Medium), Font(R.font.ai_iransans_bold, FontWeight.Bold))

@Composable
fun AiMarkdown(text: String, modifier: Modifier = Modifier, plain: Boolean = false) {
    if (plain) ChatParagraph(AnnotatedString(text), modifier) else {
        val document = remember(text) { markdownParser.parse(text) }
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { MarkdownBlocks(document, modifier) }
    }
}

@Composable
private fun MarkdownBlocks(node: Node, modifier: Modifier = Modifier, spacing: Dp = 8.dp) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
        node.children().forEach { child ->
            when (child) {
                is Paragraph, is Heading -> {
                    // Keyed on the node instance; a new parse yields new nodes, so the styled text
                    // is rebuilt.
                    val text = remember(child) { child.annotatedText() }
                    // A paragraph whose first strong character is Persian aligns to End, which is
                    // the right edge because the layout is Ltr.
                    val alignment = if (text.text.isRtl()) Alignment.End else Alignment.Start
                    val blockModifier = Modifier.align(alignment)
                    if (child is Heading) ChatParagraph(text, blockModifier.semantics { heading() }, child.level)
                    else ChatParagraph(text, blockModifier)
                }
                is OrderedList -> MarkdownList(child, child.markerStartNumber ?: 1)
                is BulletList -> MarkdownList(child, null)
                is BlockQuote -> MarkdownBlocks(child, Modifier.background(AppTheme.colors.border.copy(alpha = .22f), RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp))
                is ThematicBreak -> Divider(color = AppTheme.colors.border)
                is FencedCodeBlock -> ChatCode(child.literal)
                is IndentedCodeBlock -> ChatCode(child.literal)
                else -> Unit
            }
        }
    }
}

@Composable
private fun ColumnScope.MarkdownList(list: Node, start: Int?) {
    // The whole list takes its direction from the text of its first item's first block. An empty
    // list, or text with no strong characters, gives "" or neutral text, which counts as Ltr.
    val direction = remember(list) { if (list.firstChild?.firstChild?.annotatedText()?.text.orEmpty().isRtl()) LayoutDirection.Rtl else LayoutDirection.Ltr }
    val alignment = if (direction == LayoutDirection.Rtl) Alignment.End else Alignment.Start
    Column(Modifier.align(alignment), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = alignment) {
        list.children().forEachIndexed { index, item ->
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // The index counts from 0, so a start of 3 yields "3.", "4.", and so on.
                    val bullet = if (start == null) "•" else "${start + index}."
                    ChatParagraph(AnnotatedString(bullet), Modifier.padding(start = 8.dp))
                    // Item content is laid out left-to-right; each paragraph aligns itself by its own text direction.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { MarkdownBlocks(item, Modifier.weight(1f, false), 4.dp) }
                }
            }
        }
    }
}

@Composable
private fun ChatCode(code: String) {
    val text = AnnotatedString.Builder().apply {
        // Code literals end with a newline, which is trimmed so the box has no blank last line.
        // The finally block keeps the style stack balanced.
        pushStyle(SpanStyle(fontFamily = FontFamily.Monospace)); try { append(code.trimEnd('\n')) } finally { pop() }
    }.toAnnotatedString()
    ChatParagraph(text, Modifier.background(AppTheme.colors.border.copy(alpha = .22f), RoundedCornerShape(4.dp)).padding(8.dp))
}

@Composable
private fun ChatParagraph(text: AnnotatedString, modifier: Modifier = Modifier, level: Int? = null) {
    // Regex ranges end inclusively, so a match over 5..9 is styled from 5 to the exclusive end 10.
    val annotated = remember(text) { buildAnnotatedString { append(text); persianRuns.findAll(text.text).forEach { addStyle(SpanStyle(fontFamily = aiPersianFont), it.range.first, it.range.last + 1) } } }
    // Heading levels 1 to 5 get growing sizes; level 6 and body text share 12.
    val size = when (level) { 1 -> 36; 2 -> 26; 3 -> 22; 4 -> 20; 5 -> 18; else -> 12 }
    // Headings are bold with line height 1.25 × size, so 26 gives 32.5sp. Body text is medium
    // weight with a fixed 21sp line.
    Text(annotated, modifier, style = TextStyle(color = AppTheme.colors.grey1, fontSize = size.sp, fontWeight = if (level == null) FontWeight.Medium else FontWeight.Bold, fontFamily = aiEnglishFont, lineHeight = if (size > 12) (size * 1.25f).sp else 21.sp, textDirection = TextDirection.ContentOrLtr))
}

private fun Node.children(): Sequence<Node> = generateSequence(firstChild) { it.next }
/**
 * The base direction comes from the first strong character and defaults to left-to-right, so "123
 * abc" is false and "سلام" is true.
 */
private fun String.isRtl(): Boolean = !Bidi(this, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).baseIsLeftToRight()
private fun Node.annotatedText(): AnnotatedString = AnnotatedString.Builder().apply { appendChildren(this@annotatedText) }.toAnnotatedString()
/**
 * Nested styles stack, so bold inside italic gets both. A link keeps only its underlined text and
 * drops its destination. Any other inline node contributes just the text of its children.
 */
private fun AnnotatedString.Builder.appendChildren(parent: Node) {
    parent.children().forEach { child ->
        when (child) {
            is MarkdownText -> append(child.literal)
            is SoftLineBreak -> append(' ')
            is HardLineBreak -> append('\n')
            is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { appendChildren(child) }
            is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { appendChildren(child) }
            is Code -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(child.literal) }
            is Link -> withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) { appendChildren(child) }
            else -> appendChildren(child)
        }
    }
}
