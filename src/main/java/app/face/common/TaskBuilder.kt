/*
 * Turns each step entry of the config into a live step object by reflection, giving all steps of
 * one build call a shared progress recorder.
 */
package app.face.common

import unnamed.AbstractDetectStep
import unnamed.DetectConfig
import unnamed.DetectTask
import unnamed.ProgressRecorder

/**
 * Makes the action steps of a run from DetectConfig.steps.
 */
class TaskBuilder {

    /**
     * One step per entry of config.steps, in the map's order, each made with config and telling
     * its progress to the run's one ProgressRecorder.
     */
    fun build(config: DetectConfig): List<DetectTask> {
        val progress = ProgressRecorder()
        return config.steps.values.map { info ->
            val constructor = info.taskClass.java.getDeclaredConstructor(DetectConfig::class.java)
            constructor.isAccessible = true
            constructor.newInstance(config).also { (it as? AbstractDetectStep)?.listener = progress }
        }
    }
}
