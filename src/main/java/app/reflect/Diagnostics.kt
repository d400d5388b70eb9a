package app.reflect

/** The analytics client as the storage, setup and session code hand it around. */
interface Diagnostics : ApiClient
