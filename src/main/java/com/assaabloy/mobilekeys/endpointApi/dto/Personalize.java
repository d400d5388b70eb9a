package com.assaabloy.mobilekeys.endpointApi.dto;

/** The setup command that personalizes the endpoint. */
public class Personalize extends SetupCommand {
}
