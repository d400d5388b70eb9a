package com.assaabloy.mobilekeys.endpointApi.dto;

/** A command of the endpoint setup; its type names the subclass it is read as. */
public abstract class SetupCommand {
    /**
     * No constructor or setter in this class assigns this field, so it stays null unless something
     * outside the class fills it.
     */
    private SetupCommandType commandType;

    public SetupCommandType getCommandType() {
        return commandType;
    }
}
