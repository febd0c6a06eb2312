/*
 * Marker interface: a Job subtype that declares no members of its own.
 */
package unnamed

interface ScopeMarker : Job
