package aismrequest;

/**
 * Body of the device access grant; the device is told apart by its address, so it carries no
 * fields.
 */
public class GrantDeviceAccessRequest {
}
