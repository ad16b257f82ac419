package app.face.common

import unnamed.DetectConfig
import unnamed.DetectTask

/**
 * Makes the action steps of a run from DetectConfig.steps.
 */
class TaskBuilder {

    /**
     * One step per entry of config.steps, in the map's order, each made with config.
     */
    fun build(config: DetectConfig): List<DetectTask> {
        return config.steps.values.map { info ->
            val constructor = info.taskClass.java.getDeclaredConstructor(DetectConfig::class.java)
            constructor.isAccessible = true
            constructor.newInstance(config)
        }
    }
}
