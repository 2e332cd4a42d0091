/*
 * Six plain constants, with no fields, methods or serialization annotations.
 */
package dev.fenleto.audit.data.plan

enum class OnFailAction {
    Fail, Skip, Warn, BlockPhotoAcceptance, BlockQuestionCompletion, Degraded,
}
