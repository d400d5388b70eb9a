package app.reflect

/** A system service was asked for under a manager class that has no service name. */
class UnknownManagerException(managerName: String) : IllegalArgumentException(managerName)
