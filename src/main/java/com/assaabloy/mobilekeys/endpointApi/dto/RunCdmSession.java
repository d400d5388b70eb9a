package com.assaabloy.mobilekeys.endpointApi.dto;

/** The setup command that runs a card-management session. */
public class RunCdmSession extends SetupCommand {
}
