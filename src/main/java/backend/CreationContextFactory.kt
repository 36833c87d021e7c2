/*
 * A class that declares no state or behaviour.
 */
package backend

class CreationContextFactory
