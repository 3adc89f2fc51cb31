/*
 * Lists the stages of sending a report: sending, sent, failed.
 */
package com.talvelio.ui.main.ai

enum class AiReportStatus { Sending, Sent, Failed }
