@file:JvmName("AxaLockChainStateKt")

package bike.x.admin.shared.axa.state.subStates.chain

import bike.x.admin.shared.axa.utils.getIntOrNull

// The chain state is encoded in the upper nibble of the status byte.
public operator fun AxaLockChainState.Companion.invoke(data: ByteArray?): AxaLockChainState = when (data?.getIntOrNull(AxaLockChainState.BYTE_INDEX)?.and(0xf0)) {
    0x00 -> AxaLockChainState.NotInserted
    0x10 -> AxaLockChainState.Inserted.Locked
    0x80 -> AxaLockChainState.Inserted.Unlocked
    0xf0 -> AxaLockChainState.Error
    else -> AxaLockChainState.Unknown
}
