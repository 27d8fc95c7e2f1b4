/*
 * Serializable entity that declares no fields or behaviour of its own.
 */
package com.ixridor.sdk.network.entities;

import java.io.Serializable;

public class ContractEntity implements Serializable {
}
