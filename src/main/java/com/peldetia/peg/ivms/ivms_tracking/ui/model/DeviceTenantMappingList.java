package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * Row type of JsonResponse.deviceTenantMappingList. Nothing reads its content.
 */
public class DeviceTenantMappingList {
}
