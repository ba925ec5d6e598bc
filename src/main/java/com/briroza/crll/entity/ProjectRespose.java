package com.briroza.crll.entity;

/**
 * A building the broker cooperates on. The id and name come from IntentionBuild.
 */
public class ProjectRespose extends IntentionBuild {
}
