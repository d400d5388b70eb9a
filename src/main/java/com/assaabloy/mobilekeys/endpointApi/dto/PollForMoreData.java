package com.assaabloy.mobilekeys.endpointApi.dto;

/** The setup command that asks the endpoint to poll again for more commands. */
public class PollForMoreData extends SetupCommand {
}
