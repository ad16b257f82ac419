package unnamed

import kotlin.reflect.KClass

/**
 * One action step a run may ask for: the class that checks it, its name for the log and the tip
 * shown to the user.
 */
class StepInfo(val taskClass: KClass<out DetectTask>, val message: String, val tip: String)
