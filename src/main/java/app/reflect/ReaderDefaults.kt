package app.reflect

class ReaderDefaults: BaseMigration(EventBase.Keys.DEFAULT)
