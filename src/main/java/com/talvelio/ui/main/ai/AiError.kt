/*
 * Names the stage at which an AI operation failed.
 */
package com.talvelio.ui.main.ai

enum class AiError { Start, Message, Speech, Save }
