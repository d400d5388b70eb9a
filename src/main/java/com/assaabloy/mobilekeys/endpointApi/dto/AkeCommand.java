package com.assaabloy.mobilekeys.endpointApi.dto;

/** The setup command that runs an authenticated key exchange. */
public class AkeCommand extends SetupCommand {
}
