package holder

import handler.HandlerWrapper

/**
 * The playlist's listener takes both media source and DRM session events, so it is kept untyped and
 * each task casts it to the listener type of its own event.
 */
class HandlerHolder(val eventHandler: HandlerWrapper, val eventListener: Any)
