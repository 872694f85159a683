// Stand-in for the HMS video SDK (not served by any registry): the error the SDK reports to listeners.
package live.hms.video.error

class HMSException(val code: Int, val description: String) : Exception(description)
