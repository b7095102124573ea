package i1

/**
 * Marks the session errors that come from updating a screen's time in the session flow (as
 * opposed to adding the screen on resume); see app.dispatch.ActionConsumer kind 3.
 */
interface ActivityResumeListener
