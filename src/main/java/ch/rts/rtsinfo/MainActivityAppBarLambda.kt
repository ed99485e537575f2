/*
 * Function object with no arguments that always returns false.
 */
package ch.rts.rtsinfo

object MainActivityAppBarLambda : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
